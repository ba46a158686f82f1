package evmetia.veenginev4.basicstruct;

// the source of a media source object
public class MMediaSourceData {
    // the type of mSource, 1: file path.
    public int mDataType;
    // the source itself.
    public Object mSource;
    // whether the source is a temporary one.
    public boolean mIsTemSrc;
}
