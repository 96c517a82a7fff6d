/*
 * Five region constants with no fields or methods, and the whole enum is marked deprecated.
 */
package app.region;

@Deprecated
public enum Region {
  China,
  Global,
  Europe,
  Russia,
  India,

  ;
}
