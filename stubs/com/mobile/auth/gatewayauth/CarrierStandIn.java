// Stand-in for the carrier side of Aliyun number authentication (a sign-in service, not served):
// what the carrier gateway would hand this device. null (the default) means no SIM / no mobile
// data, so PhoneNumberAuthHelper reports the environment unavailable; a test sets a token.
package com.mobile.auth.gatewayauth;

public final class CarrierStandIn {
    /** The one-tap token the carrier hands out, or null when one-tap sign-in can't run here. */
    public static volatile String token;

    private CarrierStandIn() {
    }
}
