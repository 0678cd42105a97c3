package jHelp.index;

//******************************************************************************
//** PUBLIC CLASS: htmlQSortAlgorithm 
//******************************************************************************
// Quicksort of index entries by their text (toString()), case ignored.
public class htmlQSortAlgorithm {

//******************************************************************************
//** Method: sort 
//******************************************************************************
public static void sort(Object[] a) {
  sort(a, 0, a.length - 1);
}

//******************************************************************************
//** Method: sort (Object[] a, int lo, int hi) 
//******************************************************************************
private static void sort(Object[] a, int lo, int hi) {
  if ( lo >= hi )
    return;
  
  // Partition around the middle element, then sort each side.
  String pivot = a[(lo + hi) / 2].toString();
  int i = lo;
  int j = hi;
  
  while ( i <= j ) {
    while ( a[i].toString().compareToIgnoreCase(pivot) < 0 )
      i++;
    
    while ( a[j].toString().compareToIgnoreCase(pivot) > 0 )
      j--;
    
    if ( i <= j ) {
      Object o = a[i];
      a[i++] = a[j];
      a[j--] = o;
    }
  }
  
  sort(a, lo, j);
  sort(a, i, hi);
}
}
