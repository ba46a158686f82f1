package evmetia.veenginev4.basicstruct;

// the fade of an audio track, read by the engine
public class MFade {
}
