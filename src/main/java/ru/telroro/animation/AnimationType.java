package ru.telroro.animation;

public final class AnimationType
{
  /**
   * resetItem lays an item out by which of these it is given.
   */
  public static final int COLLAPSE = 2;
  public static final int EXPAND = 1;
  private static final int[] VALUES = { 1, 2 };
  
  protected AnimationType() {}
}
