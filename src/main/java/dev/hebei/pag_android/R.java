package dev.hebei.pag_android;

public final class R
{
    private R()
    {

    }
}
