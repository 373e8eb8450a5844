/*
 * A record id with an optional EvaluateBean and a fixed flag. The one-argument constructor leaves
 * evaluation null and flagged false, and evaluation can still be assigned later.
 */
package model;

import com.quasavik.mylibrary.bean.EvaluateBean;

public final class EvaluateRecord {
    public final String recordId;
    public EvaluateBean evaluation;
    public final boolean flagged;

    public EvaluateRecord(String recordId) {
        this.recordId = recordId;
        this.flagged = false;
    }

    public EvaluateRecord(String recordId, EvaluateBean evaluation, boolean flagged) {
        this.recordId = recordId;
        this.evaluation = evaluation;
        this.flagged = flagged;
    }
}
