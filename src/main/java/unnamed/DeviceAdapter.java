/*
 * Feeds a RecyclerView with a flat row list built from a device list: section headers, one row per
 * device, and one row per probe under devices that have probes, or a single placeholder row when
 * nothing is listed. setDevices and setSelectable both rebuild the rows through rebuildItems and
 * then refresh every row, so items reflects devices and the CarrierManager states read at that
 * moment. Each row's int view type (0 to 2 headers, 3 probe, 4 device, 5 placeholder) picks the
 * layout and holder in onCreateViewHolder and the binding in onBindViewHolder. Taps are forwarded
 * to the three constructor callbacks.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Receives the device of a tapped device row (view type 4); attached to the row in
    * onBindViewHolder.
    */
   public final Function1<Device, Unit> onItemClickListener;
   /**
    * Receives the device of a long-pressed device row; onDeviceLongClick then returns true.
    */
   public final Function1<Device, Unit> onItemLongClickListener;
   /**
    * Invoked when the placeholder row, shown only while items is empty, is tapped.
    */
   public final Function0<Unit> onEmptyClickListener;
   public boolean visible;
   /**
    * Read by the device and probe holders through isSelectable to set each bound row's
    * focusability.
    */
   public boolean selectable;
   /**
    * Adapter-owned list; setDevices copies the given entries into it rather than keeping the
    * caller's list.
    */
   public List<Device> devices;
   /**
    * Flattened rows in display order, rebuilt from devices by rebuildItems; adapter position n is
    * items[n] whenever items is non-empty.
    */
   public final List<DeviceAdapter.ViewItem> items;
   public static final DeviceAdapter.Companion companion = new DeviceAdapter.Companion((DefaultConstructorMarker)null);

   /**
    * Each callback must be non-null, since the Kotlin intrinsics throw with the parameter name
    * otherwise. Both lists start empty, so the first layout shows only the placeholder.
    */
   public DeviceAdapter(Function1<? super Device, Unit> onItemClickListener, Function1<? super Device, Unit> onItemLongClickListener, Function0<Unit> onEmptyClick) {
      super();
      Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
      Intrinsics.checkNotNullParameter(onItemLongClickListener, "onItemLongClickListener");
      Intrinsics.checkNotNullParameter(onEmptyClick, "onEmptyClick");
      this.onItemClickListener = (Function1<Device, Unit>)onItemClickListener;
      this.onItemLongClickListener = (Function1<Device, Unit>)onItemLongClickListener;
      this.onEmptyClickListener = onEmptyClick;
      this.visible = true;
      this.selectable = true;
      this.devices = new ArrayList<>();
      this.items = new ArrayList<>();
   }

   public final boolean isSelectable() {
      return this.selectable;
   }

   /**
    * Replaces the contents of devices with value, then rebuilds the rows and redraws all of them;
    * no finer-grained change events are sent.
    */
   public final void setDevices(List<Device> value) {
      Intrinsics.checkNotNullParameter(value, "value");
      this.devices.clear();
      this.devices.addAll(value);
      this.rebuildItems();
      this.notifyDataSetChanged();
   }

   /**
    * Rebuilds and redraws every row so already bound holders read the new flag for their
    * focusability.
    */
   public final void setSelectable(boolean selectable) {
      this.selectable = selectable;
      this.rebuildItems();
      this.notifyDataSetChanged();
   }

   // Builds the list: devices with probes (plus their probes), then configurable devices not yet listed, then all others.
   public final void rebuildItems() {
      this.items.clear();
      // Pairs each device with its connection state, read once here; rows keep that snapshot until
      // the next rebuild. collectionSizeOrDefault only sizes the new list.
      List<Pair> connected = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.devices, 10));
      for (Device device : this.devices) {
         connected.add(TuplesKt.to(device, CarrierManager.getInstance().getConnectionState(device)));
      }

      List<Pair> withProbes = new ArrayList<>();
      for (Pair connectedDevice : connected) {
         // Only devices for which CarrierManager reports a probe go into the first section.
         if (CarrierManager.getInstance().hasProbe((Device)connectedDevice.getFirst())) {
            withProbes.add(connectedDevice);
         }
      }

      // Each such device adds one device row followed by one probe row per entry of getProbes;
      // probe rows hold the device, not the probe, and onBindViewHolder derives the probe index
      // from the distance to the device row.
      for (Pair it : withProbes) {
         this.items.add(new DeviceAdapter.ViewItem(4, (Device)it.getFirst(), (ConnectionState)it.getSecond()));
         int probeCount = ((Device)it.getFirst()).getProbes().size();
         for (int i = 0; i < probeCount; ++i) {
            this.items.add(new DeviceAdapter.ViewItem(3, (Device)it.getFirst(), (ConnectionState)it.getSecond()));
         }
      }

      // The first-section header goes in front only when that section has rows, so an empty first
      // section leaves no header.
      if (!this.items.isEmpty()) {
         this.items.add(0, new DeviceAdapter.ViewItem(0, null, null));
      }

      // Rows before this index are the first section; any growth past it means the configurable
      // section got entries.
      int beforeItemCount = this.items.size();
      List<Pair> missingConfigurable = new ArrayList<>();
      for (Pair connectedDevice : connected) {
         Device device = (Device)connectedDevice.getFirst();
         boolean missing = false;
         // A configurable device is added only if no row yet has a device with the same info
         // address; non-configurable devices are left for the last section.
         if (device.isConfigurable()) {
            DeviceAdapter.ViewItem existing = null;
            // Scans the rows backwards and stops at the first address match; items is not changed
            // during this loop, so each device is checked against the first section only.
            ListIterator<DeviceAdapter.ViewItem> iterator = this.items.listIterator(this.items.size());
            while (iterator.hasPrevious()) {
               DeviceAdapter.ViewItem candidate = iterator.previous();
               Device candidateDevice = candidate.getDevice();
               DeviceInfo info;
               String address = candidateDevice != null && (info = candidateDevice.getInfo()) != null ? info.getAddress() : null;
               if (Intrinsics.areEqual(address, device.getInfo().getAddress())) {
                  existing = candidate;
                  break;
               }
            }
            missing = existing == null;
         }

         if (missing) {
            missingConfigurable.add(connectedDevice);
         }
      }

      List<DeviceAdapter.ViewItem> configurableItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(missingConfigurable, 10));
      for (Pair it : missingConfigurable) {
         configurableItems.add(new DeviceAdapter.ViewItem(4, (Device)it.getFirst(), (ConnectionState)it.getSecond()));
      }
      this.items.addAll(configurableItems);
      // Inserting at beforeItemCount puts header 1 right ahead of the configurable rows; with an
      // empty first section that is position 0, which SeparatorViewHolder shows with its at-top
      // title.
      if (this.items.size() != beforeItemCount) {
         this.items.add(beforeItemCount, new DeviceAdapter.ViewItem(1, null, null));
      }

      beforeItemCount = this.items.size();
      List<Pair> remaining = new ArrayList<>();
      // Every device still without a row, configurable or not, goes into the last section; here
      // the scan covers the first two sections.
      for (Pair connectedDevice : connected) {
         Device device = (Device)connectedDevice.getFirst();
         DeviceAdapter.ViewItem existing = null;
         ListIterator<DeviceAdapter.ViewItem> iterator = this.items.listIterator(this.items.size());
         while (iterator.hasPrevious()) {
            DeviceAdapter.ViewItem candidate = iterator.previous();
            Device candidateDevice = candidate.getDevice();
            DeviceInfo info;
            String address = candidateDevice != null && (info = candidateDevice.getInfo()) != null ? info.getAddress() : null;
            if (Intrinsics.areEqual(address, device.getInfo().getAddress())) {
               existing = candidate;
               break;
            }
         }

         if (existing == null) {
            remaining.add(connectedDevice);
         }
      }

      List<DeviceAdapter.ViewItem> remainingItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(remaining, 10));
      for (Pair it : remaining) {
         remainingItems.add(new DeviceAdapter.ViewItem(4, (Device)it.getFirst(), (ConnectionState)it.getSecond()));
      }
      this.items.addAll(remainingItems);
      // Same rule as above: header 2 appears only when the last section is non-empty, placed ahead
      // of its rows.
      if (this.items.size() != beforeItemCount) {
         this.items.add(beforeItemCount, new DeviceAdapter.ViewItem(2, null, null));
      }
   }

   /**
    * An empty row list still reports one item so the placeholder can be shown; otherwise the count
    * equals the row count.
    */
   @Override
   public int getItemCount() {
      int count;
      if (this.items.size() == 0) {
         count = 1;
      } else {
         count = this.items.size();
      }

      return count;
   }

   /**
    * With no rows, position 0 gets type 5, the placeholder; otherwise the row's own type is
    * returned.
    */
   @Override
   public int getItemViewType(int position) {
      int viewType;
      if (this.items.size() != 0) {
         viewType = this.items.get(position).getViewType();
      } else {
         viewType = 5;
      }

      return viewType;
   }

   /**
    * Dispatches on the holder class that onCreateViewHolder made for this position's type. The
    * placeholder branch never reads items, which is empty while the placeholder is shown.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      if (holder instanceof DeviceAdapter.SeparatorViewHolder) {
         ((DeviceAdapter.SeparatorViewHolder)holder).bind(this.items.get(position).getViewType(), position);
      } else if (holder instanceof DeviceAdapter.ProbeViewHolder) {
         // Index of the first item that belongs to the same device
         int deviceIndex = 0;
         // The row at position always matches its own address, so the search ends at or before
         // position.
         Iterator<DeviceAdapter.ViewItem> iterator = this.items.iterator();
         while (true) {
            if (!iterator.hasNext()) {
               deviceIndex = -1;
               break;
            }

            Device itemDevice = iterator.next().getDevice();
            DeviceInfo itemInfo;
            String itemAddress = itemDevice != null && (itemInfo = itemDevice.getInfo()) != null ? itemInfo.getAddress() : null;
            String address = null;
            Device positionDevice = this.items.get(position).getDevice();
            if (positionDevice != null) {
               DeviceInfo positionInfo = positionDevice.getInfo();
               if (positionInfo != null) {
                  address = positionInfo.getAddress();
               }
            }

            if (Intrinsics.areEqual(itemAddress, address)) {
               break;
            }

            ++deviceIndex;
         }

         // Probe rows follow their device row directly, so the probe index is the offset past that
         // row minus one. Example: rows [header, A(4), A(3), A(3)] give position 3 a device index
         // of 1 and probe index 3 - 1 - 1 = 1.
         int probePos = position - 1 - deviceIndex;
         ((DeviceAdapter.ProbeViewHolder)holder).bind(this.items.get(position).getDevice(), probePos);
      } else if (holder instanceof DeviceAdapter.DeviceViewHolder) {
         Device device = this.items.get(position).getDevice();
         if (device != null) {
            // Listeners are set on each bind because holders are reused; the lambdas capture this
            // row's device, so a recycled view forwards taps for the device it now shows.
            holder.itemView.setOnClickListener(v -> onDeviceClick(this, device, v));
            holder.itemView.setOnLongClickListener(v -> onDeviceLongClick(this, device, v));
         }

         ((DeviceAdapter.DeviceViewHolder)holder).bind(this.items.get(position).getDevice(), this.items.get(position).getConnectionState());
      } else if (holder instanceof DeviceAdapter.PlaceholderViewHolder) {
         // The placeholder is bound to no data; tapping it only calls onEmptyClickListener.
         holder.itemView.setOnClickListener(v -> onPlaceholderClick(this, v));
      }

   }

   /**
    * Headers 0, 1 and 2 share one separator layout and differ only in the texts their bind picks;
    * any unlisted type falls back to the probe layout and ProbeViewHolder.
    */
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      RecyclerView.ViewHolder viewHolder;
      switch (viewType) {
         case 0:
         case 1:
         case 2:
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.separatorItem, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026separator, parent, false)");
            viewHolder = (RecyclerView.ViewHolder)(new DeviceAdapter.SeparatorViewHolder(view));
            break;
         case 3:
            View probeView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.probeItem, parent, false);
            Intrinsics.checkNotNullExpressionValue(probeView, "from(parent.context).inf\u2026vice_item, parent, false)");
            viewHolder = (RecyclerView.ViewHolder)(new DeviceAdapter.ProbeViewHolder(probeView));
            break;
         case 4:
            View deviceView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.deviceItem, parent, false);
            Intrinsics.checkNotNullExpressionValue(deviceView, "from(parent.context).inf\u2026vice_item, parent, false)");
            viewHolder = (RecyclerView.ViewHolder)(new DeviceAdapter.DeviceViewHolder(deviceView));
            break;
         case 5:
            View placeholderView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.placeholderItem, parent, false);
            Intrinsics.checkNotNullExpressionValue(placeholderView, "from(parent.context).inf\u2026aceholder, parent, false)");
            viewHolder = (RecyclerView.ViewHolder)(new DeviceAdapter.PlaceholderViewHolder(placeholderView));
            break;
         default:
            View defaultView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.probeItem, parent, false);
            Intrinsics.checkNotNullExpressionValue(defaultView, "from(parent.context).inf\u2026vice_item, parent, false)");
            viewHolder = (RecyclerView.ViewHolder)(new DeviceAdapter.ProbeViewHolder(defaultView));
      }

      return viewHolder;
   }

   /**
    * Static targets of the row lambdas; the adapter is passed in so the tap reaches its callback.
    */
   public static final void onDeviceClick(DeviceAdapter adapter, Device device, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(device, "$dev");
      adapter.onItemClickListener.invoke(device);
   }

   /**
    * Returning true tells Android the long click was consumed by this callback.
    */
   public static final boolean onDeviceLongClick(DeviceAdapter adapter, Device device, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(device, "$dev");
      adapter.onItemLongClickListener.invoke(device);
      return true;
   }

   public static final void onPlaceholderClick(DeviceAdapter adapter, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      adapter.onEmptyClickListener.invoke();
   }

   /**
    * One row: its view type, plus the device and snapshot state for device and probe rows; headers
    * carry null for both.
    */
   public static final class ViewItem {
      public final int viewType;
      public final Device device;
      public final ConnectionState connectionState;

      public ViewItem(int viewType, Device device, ConnectionState connectionState) {
         this.viewType = viewType;
         this.device = device;
         this.connectionState = connectionState;
      }

      public final int getViewType() {
         return this.viewType;
      }

      public final Device getDevice() {
         return this.device;
      }

      public final ConnectionState getConnectionState() {
         return this.connectionState;
      }

      @Override
      public String toString() {
         return "ViewItemWrapper(viewType=" + this.viewType + ", device=" + this.device + ", connectionState=" + this.connectionState + ")";
      }

      /**
       * Combines the same three fields as equals with factor 31, counting null as 0, so equal rows
       * hash alike.
       */
      @Override
      public int hashCode() {
         int result = Integer.hashCode(this.viewType);
         result = result * 31 + (this.device == null ? 0 : this.device.hashCode());
         result = result * 31 + (this.connectionState == null ? 0 : this.connectionState.hashCode());
         return result;
      }

      /**
       * Compares type as int, device through equals with null handling, and state by reference,
       * which is enough for enum constants.
       */
      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof DeviceAdapter.ViewItem)) {
            return false;
         } else {
            DeviceAdapter.ViewItem item = (DeviceAdapter.ViewItem)other;
            if (this.viewType != item.viewType) {
               return false;
            } else if (!Intrinsics.areEqual(this.device, item.device)) {
               return false;
            } else {
               return this.connectionState == item.connectionState;
            }
         }
      }
   }

   public static final class SeparatorViewHolder extends RecyclerView.ViewHolder {
      public SeparatorViewHolder(View item) {
         super(item);
         Intrinsics.checkNotNullParameter(item, "item");
      }

      /**
       * Type 0 gets the first-section texts and type 2 the third-section title; type 1 uses a
       * separate title at position 0, reached when no probe section precedes it. Types 1 and 2
       * share the plain section subtitle.
       */
      public final void bind(int viewType, int position) {
         int textRes = viewType == 0 ? StringRes.firstSectionTitle : (viewType == 1 ? (position == 0 ? StringRes.secondSectionTitleAtTop : StringRes.secondSectionTitle) : StringRes.thirdSectionTitle);
         ((TextView) this.itemView.findViewById(IdRes.separatorTitle)).setText(this.itemView.getContext().getString(textRes));
         textRes = viewType == 0 ? StringRes.firstSectionSubtitle : (viewType == 1 ? StringRes.sectionSubtitle : StringRes.sectionSubtitle);
         ((TextView) this.itemView.findViewById(IdRes.separatorSubtitle)).setText(this.itemView.getContext().getString(textRes));
      }
   }

   public static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
      public PlaceholderViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
      }
   }

   public final class DeviceViewHolder extends RecyclerView.ViewHolder {
      public DeviceViewHolder(View item) {
         super(item);
         Intrinsics.checkNotNullParameter(item, "item");
      }

      /**
       * Every view is reset before the state-specific changes, because holders are reused across
       * devices.
       */
      public final void bind(Device device, ConnectionState connectionState) {
         // Binding needs both a device and a state; with either null nothing in the row is
         // changed.
         if (device != null && connectionState != null) {
            SensorType previousType = null;
            CheckBox checkbox = this.itemView.findViewById(IdRes.deviceCheckbox);
            ProgressBar progressBar = this.itemView.findViewById(IdRes.deviceProgress);
            TextView textVew = this.itemView.findViewById(IdRes.deviceName);
            ImageView settingsIcon = this.itemView.findViewById(IdRes.deviceSettingsIcon);
            ImageView connectedIcon = this.itemView.findViewById(IdRes.deviceConnectedIcon);
            ImageView sensorIcon = this.itemView.findViewById(IdRes.deviceSensorIcon);
            ImageView errorIcon = this.itemView.findViewById(IdRes.deviceErrorIcon);
            View itemRoot = this.itemView;
            itemRoot.setBackground(BackgroundFactory.create(itemRoot.getContext(), ColorIds.deviceItemBackground));
            checkbox.setChecked(false);
            checkbox.setClickable(false);
            checkbox.setFocusable(false);
            progressBar.setVisibility(View.GONE);
            errorIcon.setVisibility(View.GONE);
            connectedIcon.setEnabled(false);
            settingsIcon.setEnabled(false);
            sensorIcon.setVisibility(View.INVISIBLE);
            textVew.setTextColor(ContextCompat.getColor(this.itemView.getContext(), ColorIds.defaultTextColor));
            textVew.setText((CharSequence)device.getInfo().getName());
            // On top of the reset: connected enables the connected icon, connecting shows progress
            // and checks the box, failed or lost shows the error icon and error text color; other
            // states keep the reset look.
            switch(connectionState) {
            case CONNECTED:
               connectedIcon.setEnabled(true);
               progressBar.setVisibility(View.GONE);
               break;
            case CONNECTING:
               progressBar.setVisibility(View.VISIBLE);
               checkbox.setChecked(true);
               break;
            case CONNECTION_FAILED:
            case CONNECTION_LOST:
               errorIcon.setVisibility(View.VISIBLE);
               textVew.setTextColor(ContextCompat.getColor(this.itemView.getContext(), ColorIds.errorTextColor));
               break;
            default:
            }

            // Configurable devices get an enabled settings icon, and those with a probe in
            // CarrierManager are shown checked whatever the state branch set.
            if (device.isConfigurable()) {
               settingsIcon.setEnabled(true);
               if (CarrierManager.getInstance().hasProbe(device)) {
                  checkbox.setChecked(true);
               }
            }

            // The settings icon is tinted only for an available device whose state is neither lost
            // nor failed; otherwise the tint is cleared with null.
            ImageViewCompat.setImageTintList(settingsIcon, device.isAvailable() && connectionState != ConnectionState.CONNECTION_LOST && connectionState != ConnectionState.CONNECTION_FAILED ? ColorStateList.valueOf(ContextCompat.getColor(settingsIcon.getContext(), ColorIds.availableTint)) : (ColorStateList)null);
            List<Probe2> probes = device.getProbes();
            // The sensor icon sums up all probes: it shows their shared sensor type, is GONE when
            // types differ, and stays INVISIBLE when the shared type is null or unmapped or there
            // are no probes. Example: GPS, GPS shows the GPS icon; GPS, COMPASS hides it.
            if (probes != null && !probes.isEmpty()) {
               List<Probe2> probeList = device.getProbes();
               if (probeList != null) {
                  Probe2 firstProbe = probeList.get(0);
                  if (firstProbe != null) {
                     previousType = firstProbe.getSensorType();
                  }
               }

               boolean differentSensors = false;
               Iterable<Probe2> allProbes = device.getProbes();
               Intrinsics.checkNotNullExpressionValue(allProbes, "device.probes");
               for (Probe2 it : allProbes) {
                  // The first probe is compared with its own type, so a single probe always counts
                  // as uniform.
                  if (previousType != it.getSensorType()) {
                     differentSensors = true;
                     break;
                  }
               }

               if (differentSensors) {
                  sensorIcon.setVisibility(View.GONE);
               } else {
                  sensorIcon.setVisibility(View.VISIBLE);
                  if (previousType == null) {
                     sensorIcon.setVisibility(View.INVISIBLE);
                  } else {
                     switch(previousType) {
                     case GPS:
                        sensorIcon.setImageResource(DrawableIds3.gpsIcon);
                        break;
                     case METAL_DETECTOR:
                        sensorIcon.setImageResource(DrawableIds3.metalDetectorIcon);
                        break;
                     case MAGNETOMETER:
                        sensorIcon.setImageResource(DrawableIds3.magnetometerIcon);
                        break;
                     case GPR:
                        sensorIcon.setImageResource(DrawableIds3.gprIcon);
                        break;
                     case COMPASS:
                        sensorIcon.setImageResource(DrawableIds3.compassIcon);
                        break;
                     case OTHER:
                     case UNKNOWN:
                        sensorIcon.setImageResource(DrawableIds3.otherIcon);
                        break;
                     default:
                        sensorIcon.setVisibility(View.INVISIBLE);
                     }
                  }
               }
            }

            // Focusability follows the adapter's selectable flag on every bind.
            this.itemView.setFocusable(DeviceAdapter.this.isSelectable());
         }

      }
   }

   public final class ProbeViewHolder extends RecyclerView.ViewHolder {
      public ProbeViewHolder(View item) {
         super(item);
         Intrinsics.checkNotNullParameter(item, "item");
      }

      /**
       * probePos indexes device.getProbes(); it comes from onBindViewHolder's offset from the
       * device row. A null probe at that index leaves the view unchanged.
       */
      public final void bind(Device device, int probePos) {
         if (device != null) {
            Probe2 probe = (Probe2)device.getProbes().get(probePos);
            if (probe != null) {
               ImageView probeIcon = this.itemView.findViewById(IdRes.probeIcon);
               TextView probeTitle = this.itemView.findViewById(IdRes.probeTitle);
               CheckBox select = this.itemView.findViewById(IdRes.probeCheckbox);
               ImageView activityIcon = this.itemView.findViewById(IdRes.probeActivityIcon);
               RelativeLayout root = this.itemView.findViewById(IdRes.probeRoot);
               root.setBackground(BackgroundFactory.create(this.itemView.getContext(), ColorIds.probeItemBackground));
               // The checkbox mirrors the probe's own selected flag, so the choice survives view
               // recycling.
               select.setChecked(probe.isSelected());
               SensorType sensorType = probe.getSensorType();
               if (sensorType == null) {
                  probeIcon.setVisibility(View.INVISIBLE);
               } else {
                  probeIcon.setVisibility(View.VISIBLE);
                  switch(sensorType) {
                  case GPS:
                     probeIcon.setImageResource(DrawableIds3.gpsIcon);
                     break;
                  case METAL_DETECTOR:
                     probeIcon.setImageResource(DrawableIds3.metalDetectorIcon);
                     break;
                  case MAGNETOMETER:
                     probeIcon.setImageResource(DrawableIds3.magnetometerIcon);
                     break;
                  case GPR:
                     probeIcon.setImageResource(DrawableIds3.gprIcon);
                     break;
                  case COMPASS:
                     probeIcon.setImageResource(DrawableIds3.compassIcon);
                     break;
                  case OTHER:
                  case UNKNOWN:
                     probeIcon.setImageResource(DrawableIds3.otherIcon);
                     break;
                  default:
                     probeIcon.setVisibility(View.INVISIBLE);
                  }
               }

               // Shows the probe's number, or its position within the device when the number is
               // -1.
               probeTitle.setText((CharSequence)this.itemView.getContext().getString(StringRes.probeTitle, probe.getNumber() != -1 ? probe.getNumber() : probePos));
               // Tapping toggles the checkbox, copies the new value into the probe, passes the
               // probe to GeometryManager.updateProbe with a null second argument, then logs the
               // probe number.
               this.itemView.setOnClickListener((v) -> {
                  select.setChecked(!select.isChecked());
                  probe.setSelected(select.isChecked());
                  GeometryManager.getInstance().updateProbe(probe, null);
                  Logger2.LogChannel.info("Switch checkbox for probe %s", probe.getNumber());
               });
               // The activity and probe icons reflect whether CarrierManager reports the owning
               // device as connected.
               if (CarrierManager.getInstance().isConnected(device)) {
                  probeIcon.setActivated(true);
                  activityIcon.setEnabled(true);
               } else {
                  activityIcon.setEnabled(false);
                  probeIcon.setActivated(false);
               }

               this.itemView.setFocusable(DeviceAdapter.this.isSelectable());
            }
         }

      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
