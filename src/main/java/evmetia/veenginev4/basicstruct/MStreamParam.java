package evmetia.veenginev4.basicstruct;

// the parameters of a stream
public class MStreamParam {
    // the codec type.
    public int mCodecType;
    // whether the audio is disabled.
    public boolean mDisableAudio;
}
