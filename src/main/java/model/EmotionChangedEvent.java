package model;

/**
 * EventBus event for emotion records: type names the change ("delete", "deletePop", ...), value
 * and newValue carry a renamed tag, action a follow-up such as "edit".
 */
public final class EmotionChangedEvent {
    public String type;
    public String value;
    public String newValue;
    public String action;
    public int position;

    public EmotionChangedEvent(String type) {
        this.type = type;
    }

    public EmotionChangedEvent(String type, String value, String newValue) {
        this.type = type;
        this.value = value;
        this.newValue = newValue;
    }

    public EmotionChangedEvent(int position) {
        this.position = position;
    }
}
