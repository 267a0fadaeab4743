package uts.sdk.modules.fnssFilePicker;

public final class R {
    private R() {}
}
