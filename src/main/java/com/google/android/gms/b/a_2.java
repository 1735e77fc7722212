/*
 * Subclass of xb that passes an oi value to its parent and returns the parent's message unchanged.
 */
package com.google.android.gms.b;

public class a_2 extends xb
{
  public a_2() {}

  public a_2(oi value)
  {
    super(value);
  }

  @Override
  public String getMessage()
  {
    return super.getMessage();
  }
}
