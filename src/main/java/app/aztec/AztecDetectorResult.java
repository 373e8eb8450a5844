package app.aztec;

import com.google.zxing.ResultPoint;

import image.ImageParser;
import com.google.zxing.common.BitMatrix;

/**
 * <p>
 * 封装Aztec码检测的结果。
 * 该类继承自 {@link ImageParser}，用于存储和传递检测到的 Aztec 码信息。
 * </p>
 * <p>
 * 扩展了基础检测结果类，添加了Aztec码特有的属性：
 * <ul>
 *   <li>压缩/标准模式标记</li>
 *   <li>数据层数</li>
 *   <li>数据块数量</li>
 * </ul>
 * </p>
 */
public final class AztecDetectorResult extends ImageParser {

  /** 是否为压缩模式 */
  public final boolean compact;
  
  /** 数据层数 */
  public final int layers;
  
  /** 数据块数量 */
  public final int dataBlocks;

  /**
   * 构造函数
   * 
   * @param bits Aztec码的二进制表示
   * @param points 检测到的关键点数组
   * @param compact 是否为压缩模式
   * @param layers 数据层数
   * @param dataBlocks 数据块数量
   */
  public AztecDetectorResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int layers,
                             int dataBlocks) {
    // Bits and points go to the ImageParser base, and AztecReader later reads points from there.
    // The third argument is fixed at 20 for every Aztec result.
    super(bits, points, 20);
    // The three Aztec-specific values are final and set only here.
    this.compact = compact;
    this.layers = layers;
    this.dataBlocks = dataBlocks;
  }

}
