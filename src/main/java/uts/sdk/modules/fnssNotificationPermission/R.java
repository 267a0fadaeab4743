package uts.sdk.modules.fnssNotificationPermission;

public final class R {
    private R() {}
}
