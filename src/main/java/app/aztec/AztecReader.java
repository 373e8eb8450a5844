/*
 * Finds and decodes an Aztec symbol in a binarized image and returns a zxing Result. The Detector
 * runs on the image's bit matrix in one mode and, if that yields no decoded result, in the other
 * mode; each detection is passed to the zxing Aztec Decoder. Corner points found go to an optional
 * callback taken from the hints, and byte segments and the error-correction level are copied into
 * the result metadata when present.
 */
package app.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.decoder.Decoder;

import image.ImageParser;
import image.binarizer.DecoderResult;

import java.util.List;
import java.util.Map;

import app.aztec.detector.Detector;

/**
 * 此实现可以检测和解码 Aztec 码，用于应用程序中的二维条码格式。
 */
public final class AztecReader implements Reader {

  @Override
  public Result decode(ImageParser image) throws NotFoundException, FormatException {
    return decode(image, null /*hints*/);
  }

  @Override
  public Result decode(ImageParser image, Map hints) throws NotFoundException, FormatException {
    // 创建 Aztec 检测器并尝试从图像中检测 Aztec 码
    Detector detector = new Detector(image.getBitMatrix());
    ResultPoint[] points = null;
    DecoderResult decoderResult = null;
    // Failures from the first attempt are kept rather than thrown, so the second mode still gets a
    // chance.
    NotFoundException notFoundException = null;
    FormatException formatException = null;
    try {
      // 首先尝试检测 Aztec 码
      AztecDetectorResult detectorResult = detector.detect(false);
      points = (ResultPoint[]) detectorResult.points;
      // 尝试解码检测到的码
      decoderResult = new Decoder().decode(detectorResult);
    } catch (NotFoundException e) {
      // 记录异常，第二次也失败时优先抛出
      notFoundException = e;
    } catch (FormatException e) {
      formatException = e;
    }
    // 如果第一次检测未成功，换用另一种模式再检测一次
    if (decoderResult == null) {
      try {
        AztecDetectorResult detectorResult = detector.detect(true);
        points = (ResultPoint[]) detectorResult.points;
        decoderResult = new Decoder().decode(detectorResult);
      } catch (NotFoundException | FormatException e) {
        // 两次都失败时，优先抛出第一次的异常
        if (notFoundException != null) {
          throw notFoundException;
        }
        if (formatException != null) {
          throw formatException;
        }
        // Reached only when the first attempt left no exception, which means its decoder returned
        // null.
        throw e;
      }
    }

    // 如果有提示，处理指定的结果点回调
    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        // points is non-null here because it was assigned by the same attempt whose decode
        // succeeded.
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    // 构造解码结果，包括文本、原始字节和结果点
    Result result = new Result((String) decoderResult.text,
        (byte[]) decoderResult.rawBytes,
        points,
        BarcodeFormat.AZTEC,
        0);
    List<byte[]> byteSegments = (List<byte[]>) decoderResult.byteSegments;
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = (String) decoderResult.ecLevel;
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // 此实现没有需要重置的状态
  }

}
