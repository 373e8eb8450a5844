/*
 * Turns one JSON row into a bean by dispatching on kind to one of four CloudRepository parsers.
 * Kinds 3, 9, 15, 17 and 18 parse a work stage, and 4, 5, 13, 14 and 16 parse a work group. Kinds
 * 10 and 11 parse a task log. Kinds 0 to 2, 6, 7, 8, 12 and any other value parse a work task.
 */
package app.work;

import com.google.gson.JsonObject;

import java.io.Serializable;

import app.sync.CloudRepository;

public final class TaskDeserializer implements ApiErrorListener {
    public final CloudRepository service;
    /**
     * Fixed at construction. Several distinct kinds map to the same parser.
     */
    public final int kind;

    public TaskDeserializer(CloudRepository service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    public final Serializable deserialize(JsonObject json) {
        return switch (kind) {
            case 15 -> service.parseWorkStage(json);
            case 7 -> service.jsonToWorkTask(json);
            case 11 -> CloudRepository.parseWorkTaskLog(service, json);
            case 3 -> service.parseWorkStage(json);
            case 0, 1, 2 -> service.jsonToWorkTask(json);
            case 10 -> CloudRepository.parseWorkTaskLog(service, json);
            case 18 -> service.parseWorkStage(json);
            case 8 -> service.jsonToWorkTask(json);
            case 14 -> CloudRepository.parseWorkGroup(service, json);
            case 12 -> service.jsonToWorkTask(json);
            case 6 -> service.jsonToWorkTask(json);
            case 16 -> CloudRepository.parseWorkGroup(service, json);
            case 5 -> CloudRepository.parseWorkGroup(service, json);
            case 4 -> CloudRepository.parseWorkGroup(service, json);
            case 13 -> CloudRepository.parseWorkGroup(service, json);
            case 17 -> service.parseWorkStage(json);
            case 9 -> service.parseWorkStage(json);
            // Unlisted kinds, including negative ones, fall back to the work task parser.
            default -> service.jsonToWorkTask(json);
        };
    }
}
