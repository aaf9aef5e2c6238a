/*
 * Orders map entries by String key, lexicographically, so the order answer's entries can be sorted
 * before its sign is checked.
 */
package com.zentero.qcoinpay.main;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator
  implements Comparator
{
  EntryKeyComparator(PayAct payAct)
  {
  }

  public int compareEntries(Map.Entry entry, Map.Entry otherEntry)
  {
    return ((String)entry.getKey()).compareTo((String)otherEntry.getKey());
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareEntries((Map.Entry)first, (Map.Entry)second);
  }
}
