package evmetia.veenginev4.session;

import evmetia.veenginev4.basicstruct.MProcessData;

// the engine reports the progress of a session through this listener
public interface ISessionStatusListener {
    void onSessionStatus(MProcessData process);
}
