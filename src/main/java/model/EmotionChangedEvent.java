package model;

/**
 * EventBus event for emotion records: type names the change ("delete", "deletePop", "editTag";
 * empty for an added record), value and newValue carry a renamed or deleted tag, action a
 * follow-up such as "edit".
 */
public final class EmotionChangedEvent {
    public String type = "";
    public String value;
    public String newValue;
    public String action;

    public EmotionChangedEvent() {
    }

    /**
     * Leaves every field at its default, as the no-arg constructor does.
     */
    public EmotionChangedEvent(int ignored) {
    }

    public EmotionChangedEvent(String type) {
        this.type = type;
    }

    public EmotionChangedEvent(String type, String value, String newValue) {
        this.type = type;
        this.value = value;
        this.newValue = newValue;
    }
}
