/*
 * Describes an icon font to the mikepenz iconics library. Every icon is a constant of Icon that
 * pairs a name with the character that picks its glyph. The character map, the name list and the
 * count all derive from Icon.values(), so adding a constant is all a new icon needs. The Typeface
 * is read from the asset once and kept in the companion, where every instance shares it.
 */
package com.brarato.utils.fonts

import android.content.Context
import android.graphics.Typeface
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface

/**
 * The app's icon font for mikepenz iconics (icons named fon_*). The font file is
 * assets/fonts/custom_font.ttf; its glyphs are picked by the characters below.
 */
class CustomFont : ITypeface {

    /**
     * Kotlin's valueOf throws IllegalArgumentException for a key that is not the name of a
     * constant.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    override fun getCharacters(): HashMap<String, Char> =
        HashMap(Icon.values().associate { it.name to it.character })

    override fun getMappingPrefix() = "fon"

    override fun getFontName() = "CustomFont"

    override fun getVersion() = "1.0"

    override fun getIconCount() = Icon.values().size

    override fun getIcons(): Collection<String> = Icon.values().map { it.name }

    override fun getAuthor() = ""

    override fun getUrl() = ""

    override fun getDescription() = ""

    override fun getLicense() = ""

    override fun getLicenseUrl() = ""

    override fun getTypeface(context: Context): Typeface {
        return typeface ?: Typeface.createFromAsset(context.assets, TTF_FILE).also { typeface = it }
    }

    enum class Icon(private val character: Char) : IIcon {
        fon_notice('\u2709'),
        fon_money('\u00a5'),
        fon_tool('\u2692'),
        fon_m_room('\u25EB'),
        fon_m_house('\u2302'),
        fon_m_building('\u25A6'),
        // the account row of the older "mine" page (ItemAccountElement): company, houses, rooms, goods
        fon_company('\u25A3'),
        fon_uniE68E('\u2302'),
        fon_uniE68F('\u25EB'),
        fon_gifts('\u2605');

        /**
         * The name in braces, e.g. fon_notice gives {fon_notice}.
         */
        override fun getFormattedName() = "{$name}"

        override fun getName() = name

        override fun getCharacter() = character

        override fun getTypeface(): ITypeface = font
    }

    companion object {
        private const val TTF_FILE = "fonts/custom_font.ttf"
        private var typeface: Typeface? = null
        /**
         * The one instance that every Icon reports as its typeface.
         */
        private val font = CustomFont()
    }
}
