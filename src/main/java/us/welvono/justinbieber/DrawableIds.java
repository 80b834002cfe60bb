/*
 * Holds twelve fixed int identifiers, one per named drawable, numbered one after another.
 */
package us.welvono.justinbieber;

public final class DrawableIds {
  /**
   * As compile-time constants these values are copied into the code that uses them, so changing
   * one means recompiling its users.
   */
  public static final class Drawable {
    public static final int jub_friends_bleu_1=0x7f0e0000;
    public static final int jub_friends_bleu_2=0x7f0e0001;
    public static final int jub_friends_bleu_3=0x7f0e0002;
    public static final int jub_friends_orange_1=0x7f0e0003;
    public static final int jub_friends_orange_2=0x7f0e0004;
    public static final int jub_friends_rouge_1=0x7f0e0005;
    public static final int jub_friends_rouge_2=0x7f0e0006;
    public static final int jub_friends_rouge_3=0x7f0e0007;
    public static final int jub_friends_rouge_4=0x7f0e0008;
    public static final int jub_friends_rouge_5=0x7f0e0009;
    public static final int jub_friends_rouge_6=0x7f0e000a;
    public static final int jub_friends_vert=0x7f0e000b;
  }
}
