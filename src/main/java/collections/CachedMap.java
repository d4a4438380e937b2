/*
 * Adds a hash index from each key to its list node on top of SafeIterableMap, so lookups take
 * constant time while iteration keeps insertion order.
 */
package collections;

import java.util.HashMap;
import java.util.Map;

public class CachedMap extends SafeIterableMap {
   private final HashMap map;

   public CachedMap() {
      this.map = new HashMap();
   }

   public boolean contains(Object key) {
      return this.map.containsKey(key);
   }

   protected Node findNode(Object key) {
      return (Node)this.map.get(key);
   }

   /**
    * Never overwrites: an existing key keeps its value, and that value is returned.
    */
   public Object put(Object key, Object value) {
      Node node = this.findNode(key);
      if (node != null) {
         return node.value;
      } else {
         this.map.put(key, this.addNode(key, value));
         return null;
      }
   }

   public Object remove(Object key) {
      // Must run before the index entry is dropped, because the parent finds the node through
      // findNode, which reads this index.
      Object removed = super.remove(key);
      this.map.remove(key);
      return removed;
   }

   public Map.Entry getEntry(Object key) {
      return this.contains(key) ? (Node)this.map.get(key) : null;
   }
}
