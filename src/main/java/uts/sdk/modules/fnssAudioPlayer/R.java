package uts.sdk.modules.fnssAudioPlayer;

public final class R {
    private R() {}
}
