package uts.sdk.modules.fnssAppleLogin;

public final class R {
    private R() {}
}
