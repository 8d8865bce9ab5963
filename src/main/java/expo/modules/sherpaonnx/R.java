package expo.modules.sherpaonnx;

public final class R {
  private R() {}
}
