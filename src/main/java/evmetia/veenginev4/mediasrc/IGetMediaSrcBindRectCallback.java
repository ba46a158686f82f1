package evmetia.veenginev4.mediasrc;

// given to MMediaSrc.init, the engine asks it for the rect a media source is bound to
public interface IGetMediaSrcBindRectCallback {
}
