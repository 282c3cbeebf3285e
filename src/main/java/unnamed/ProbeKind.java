/*
 * Two probe kinds, each carrying the string resource id of its display label.
 */
package unnamed;

public enum ProbeKind {
   MAG(ResourceIds7.probe_kind_mag),
   MD(ResourceIds7.probe_kind_md);

   public final int labelRes;

   private ProbeKind(int labelRes) {
      this.labelRes = labelRes;
   }

   public final int getLabelRes() {
      return this.labelRes;
   }
}
