/*
 * Chooses a row parser on CloudSyncRepository by mapType, using two independent tables:
 * parseObject implements ModuleListAction and parseSerializable implements SupplementMapper, so
 * the same number can select unrelated parsers. For example, type 11 yields a category from
 * parseObject but an intake log from parseSerializable.
 */
package app.cloud2;

import com.google.gson.JsonObject;

import java.io.Serializable;

import app.supplement.SupplementMapper;

public final class ResultMapper implements ModuleListAction, SupplementMapper {

    public final int mapType;
    public final CloudSyncRepository repository;
    public ResultMapper(CloudSyncRepository repository, int mapType) {
        this.mapType = mapType;
        this.repository = repository;
    }

    @Override
    public Object parseObject(JsonObject r) {
        CloudSyncRepository repo = repository;
        // Only 8, 9 and 11 give a category; every other value, including ones outside 0 to 13,
        // gives a note. The tasks here use 2, 3 and 4 for notes, and 8 and 11 for categories.
        switch (mapType) {
                case 0: return repo.parseNote(r);
                case 1: return repo.parseNote(r);
                case 2: return repo.parseNote(r);
                case 3: return repo.parseNote(r);
                case 4: return repo.parseNote(r);
                case 5: return repo.parseNote(r);
                case 6: return repo.parseNote(r);
                case 7: return repo.parseNote(r);
                case 8: return repo.parseCategory(r);
                case 9: return repo.parseCategory(r);
                case 10: return repo.parseNote(r);
                case 11: return repo.parseCategory(r);
                case 12: return repo.parseNote(r);
                case 13: return repo.parseNote(r);
                default: return repo.parseNote(r);
            }
    }
    @Override
    public Serializable parseSerializable(JsonObject r) {
        CloudSyncRepository repo = repository;
        // 0, 1, 8 and 12 parse items; 2, 3, 7, 10 and 15 parse requirements; 4 and 9 parse
        // nutrients; 5, 6, 11, 13, 14 and any other value parse intake logs.
        switch (mapType) {
                case 0: return repo.parseItem(r);
                case 1: return repo.parseItem(r);
                case 2: return repo.parseRequirement(r);
                case 3: return repo.parseRequirement(r);
                case 4: return repo.parseNutrient(r);
                case 5: return repo.parseIntakeLog(r);
                case 6: return repo.parseIntakeLog(r);
                case 7: return repo.parseRequirement(r);
                case 8: return repo.parseItem(r);
                case 9: return repo.parseNutrient(r);
                case 10: return repo.parseRequirement(r);
                case 11: return repo.parseIntakeLog(r);
                case 12: return repo.parseItem(r);
                case 13: return repo.parseIntakeLog(r);
                case 14: return repo.parseIntakeLog(r);
                case 15: return repo.parseRequirement(r);
                default: return repo.parseIntakeLog(r);
            }
    }
}
