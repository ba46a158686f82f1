package com.renlevia.dubbingshow.videoengine;

/**
 * Calls arrive on the thread that owns FileExportModule's Handler. The percent runs from 0 to 100.
 * onExportCanceled also comes when the export cannot start, so no success will follow.
 */
public interface IExportStatusListener {
    void updateExportedPercent(int percent);

    void onExportSuccess();

    void onExportCanceled();
}
