package unnamed;

/*
 * Reproduces the sine function using integer arithmetics
 */
public final class Sine {

 private Sine() {
 }

 /*
  * angle is given in thousandths of a full turn; result is scaled by 1000
  */
 public static int sine(int d) {

  int sign = 1;

  d = d % 1000;
  if (d < 0) {
   d = 1000 + d;
  }
  if (d > 250) {

   if (d < 500) {
    d = 500 - d;
   } else if (d < 750) {
    sign = -1;
    d = d - 500;
   } else {
    sign = -1;
    d = 1000 - d;
   }
  }

  // Converts to radians ×1000; for example, 250 becomes 1570.
  d = d * 3141 * 2 / 1000;

  int t2 = d * d / 1000;

  int value = d * 1000000 + d * (-t2 / 6 * 1000 + t2 * t2 / 120);

  // The divisor trims the series overshoot: 1005732580 / 1005000 gives 1000 at 250.
  int result = (int) (value / 1005000);

  return result * sign;
 }
}
