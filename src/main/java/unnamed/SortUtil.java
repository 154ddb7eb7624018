package unnamed;

/**
 * Utility class to sort arrays. The static method shellSort implements the
 * shell sort algorithm.
 *  
 */
public final class SortUtil implements Comparator {
    
    private static final Comparator NATURAL_ORDER = new SortUtil();
    
    /**
     * Private constructor, enforced by singleton pattern.
     */
    private SortUtil() {
        super();
    }
    
    /* (non-Javadoc)
     * @see unnamed.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object first, Object second) {
        // Compares toString() text, so "10" sorts before "9". A null element throws.
        return first.toString().compareTo(second.toString());
    }
    
    /** Sorts an array of objects aArray using comparator aComparator. */
    public static void shellSort(Object[] aArray, Comparator aComparator) {
        // Gaps run 3 then 1 (3 >> 1), and the gap-1 pass finishes the sort.
        int i, j, h = 3;
        Object v;
        
        while (true) {
            for (i = 0; i < aArray.length; i++) {
                j = i;
                v = aArray[i];
                // Gapped insertion: larger elements shift h places right until v fits.
                while (j >= h && aComparator.compare(aArray[j - h], v) > 0) {
                    aArray[j] = aArray[j - h];
                    j -= h;
                }
                aArray[j] = v;
            }
            if (h == 1) {
                return;
            }
            h >>= 1;
        }
    }
    
    /**
     * Sorts the first aSize elements ascending in place, using explicit stacks instead of
     * recursion. aSize must not exceed the array length.
     */
    public static void quickSort(int[] aNumArray, int aSize) {
        int left = 0;
        int right = aSize - 1;
        int stackindex = 0; /* initialise stack */
        int[] lstack;
        int[] rstack;
        // Pushing the larger part and looping on the smaller keeps the stack about log2(aSize)
        // deep, well below aSize / 2 + 1.
        int ipos = aSize / 2 + 1;
        lstack = new int[ipos];
        rstack = new int[ipos];
        
        /* to sort, start by pushing outer limits of array onto stack */
        lstack[stackindex] = left;
        rstack[stackindex] = right;
        
        /* now loop until we have sorted all elements */
        while (stackindex >= 0) {
            
            /* pop subfile limits off stack */
            left = lstack[stackindex];
            right = rstack[stackindex];
            stackindex--;
            
            /* Do quicksort while left<right */
            while (left < right) {
                int i = left;
                int j = right;
                
                // compute pivot
                int pivot = aNumArray[(left + right) / 2];
                
                // partions
                while (i <= j) {
                    // Both scans stop at the pivot value, which stays inside left..right.
                    while (aNumArray[i] < pivot)
                        i++;
                    while (aNumArray[j] > pivot)
                        j--;
                    if (i <= j) {
                        int tmp = aNumArray[i];
                        aNumArray[i] = aNumArray[j];
                        aNumArray[j] = tmp; // swap
                        i++;
                        j--;
                    }
                }
                
                /* push largest subfile on stack, and reset limits to
                 * smallest
                 */
                if ((j - left) < (right - i)) {
                    if (i < right) {
                        stackindex++;
                        lstack[stackindex] = i;
                        rstack[stackindex] = right;
                    }
                    right = j;
                    
                } else {
                    if (left < j) {
                        stackindex++;
                        lstack[stackindex] = left;
                        rstack[stackindex] = j;
                    }
                    left = i;
                }
            }
        }
    }
}
