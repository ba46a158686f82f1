package evmetia.veenginev4.basicstruct;

// the motion of an image source, read and filled by the engine
public class MMotionParam {
}
