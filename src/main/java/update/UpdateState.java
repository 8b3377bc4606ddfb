package update;

// The OTA bundle staged by the download worker.
public final class UpdateState {
    public final String targetId;

    UpdateState(String targetId) {
        this.targetId = targetId;
    }
}
