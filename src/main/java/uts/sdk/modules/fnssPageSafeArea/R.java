package uts.sdk.modules.fnssPageSafeArea;

public final class R {
    private R() {}
}
