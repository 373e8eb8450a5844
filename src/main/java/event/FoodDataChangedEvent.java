package event;

/** EventBus event: the hot pot's dishes were saved (HotPotSettingActivity), so HotPotActivity reloads them. */
public final class FoodDataChangedEvent {
}
