package ru.telroro.animation;

public final class AnimationType
{
  /**
   * These numbers must match the 1 and 2 that resetItem checks.
   */
  public static final int COLLAPSE = 2;
  public static final int EXPAND = 1;
  private static final int[] VALUES = { 1, 2 };
  
  protected AnimationType() {}
}
