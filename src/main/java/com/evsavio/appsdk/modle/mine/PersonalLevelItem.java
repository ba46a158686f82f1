/*
 * Holds two parallel progress records, one for performing and one for scriptwriting. Each record
 * has a level, a current count and a max count. All six fields are unchecked ints, so a count can
 * be set above its max.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.DataModel;

public class PersonalLevelItem extends DataModel {
    private int perform_level;
    private int perform_count;
    /**
     * This reads 0 until set, so integer division by it, as in perform_count / perform_max_count,
     * would throw ArithmeticException.
     */
    private int perform_max_count;
    private int scriptwriter_level;
    private int scriptwriter_count;
    /**
     * The same zero default applies here, so a ratio such as 30 / 100 only works once this field
     * has been set to a non-zero value.
     */
    private int scriptwriter_max_count;

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getPerform_count() {
        return perform_count;
    }

    public void setPerform_count(int perform_count) {
        this.perform_count = perform_count;
    }

    public int getPerform_max_count() {
        return perform_max_count;
    }

    public void setPerform_max_count(int perform_max_count) {
        this.perform_max_count = perform_max_count;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public int getScriptwriter_count() {
        return scriptwriter_count;
    }

    public void setScriptwriter_count(int scriptwriter_count) {
        this.scriptwriter_count = scriptwriter_count;
    }

    public int getScriptwriter_max_count() {
        return scriptwriter_max_count;
    }

    public void setScriptwriter_max_count(int scriptwriter_max_count) {
        this.scriptwriter_max_count = scriptwriter_max_count;
    }
}
