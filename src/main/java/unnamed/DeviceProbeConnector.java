/*
 * Sets up one device's probes and adds the device to the carrier system. After reset() registers
 * it, data points from the device arrive in onResult, which fills probeConfigs by point type until
 * it decides discovery is over and calls sendProbes. sendProbes runs once per reset, drops probes
 * still numbered -1 and assigns sensor configs. GPS, compass and other probes take the first
 * stored config of their type, the rest get a setup wizard whose answer returns through
 * onSensorConfigured. addDeviceToList then stores the probes on the device, saves the carrier
 * system and reports it CONNECTED.
 */
package unnamed;

import android.app.Activity;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.StreamSupport;

public class DeviceProbeConnector implements ResultCallback4, ConnectionListener,
                                             WizardSetSensorFragment.Callback {
  public final Device device;
  public final BaseActivity listener;
  public final List<Probe2> probeConfigs;
  public final ProbeDataSource connection;
  /**
   * Used as the sending state of probes found through MatchRecord and PowerOfTenUnit points; the
   * GPS, compass and other paths always set sending to true.
   */
  public final boolean sendingFlag;
  /**
   * Counts MatchRecord probes configured and LinkNode points seen; both paths share this counter.
   */
  public int sentProbeCount = 0;
  /**
   * Number of PowerOfTenUnit points since the last LinkNode; also used as the index and number of
   * the probe each one configures.
   */
  public int sendingProbeCount = 0;
  /**
   * Holds the first MatchRecord probe number seen; a later record with that number ends discovery.
   */
  public int lastProbeIndex = 0;
  /**
   * Taken from the latest LinkNode's mode; new wizards are told the probes are inactive while it
   * is false.
   */
  public boolean probesActive = false;
  /**
   * Makes sendProbes run once until reset() clears it, even if several points end discovery.
   */
  public final AtomicBoolean sendProbesStarted = new AtomicBoolean();
  /**
   * True while a wizard dialog is shown; cleared when that dialog is dismissed or on reset().
   */
  public final AtomicBoolean wizardShowing = new AtomicBoolean();
  /**
   * Wizards waiting to be shown; being a stack, the last one pushed is shown first.
   */
  public final Stack<WizardSetSensorFragment> wizardStack = new Stack<>();
  /**
   * Set by assignSensorConfigs when the probes do not all share one sensor type; decides whether
   * one wizard's config goes to every probe or each wizard sets only its own probe.
   */
  public boolean multipleSensorTypes = false;

  public DeviceProbeConnector(Device device, List<Probe2> probeConfigs,
                              boolean sendFlag, BaseActivity listener) {
    this.listener = listener;
    Logger2.debug("Init Device Probe Connector");
    this.device = device;
    this.probeConfigs = probeConfigs;
    sendingFlag = sendFlag;
    // The connection is only created here; reset() registers it with the carrier manager.
    connection = CarrierManager.getInstance().createDeviceConnection(device, device.getInfo().getTransport());
  }

  @Override
  public void onSensorConfigured(SensorConfig config, SensorPositionHolder holder, int index) {
    // A null config cancels setup: the probe entry for this device's address is removed and the
    // device is not added.
    if (config == null && device != null) {
      CarrierManager.getInstance().removeProbeById(device.getInfo().getAddress(), false, null);
      return;
    }

    if (holder != null) {
      CarrierManager.getInstance().connectCarrierSystem(holder);
    }

    if (!multipleSensorTypes) {
      // With a single sensor type one wizard answered for all probes, so every probe takes the
      // same config.
      for (Probe2 probeConfig : probeConfigs) {
        probeConfig.setSensorConfig(config);
      }
      addDeviceToList();
    } else {
      // An index of -1 names no probe and is ignored; any other value indexes probeConfigs
      // directly.
      if (index != -1) {
        Probe2 twinProbe = this.probeConfigs.get(index);
        twinProbe.setSensorConfig(config);
        boolean allWizardsClosed = true;
        for (Probe2 probeConfig : probeConfigs) {
          // Reads every probe's config, so each probe must already hold a config. The device is
          // added once each holds a stored config (one with a row id), as the wizards assign.
          if (probeConfig.getSensorConfig().getId() == 0) {
            allWizardsClosed = false;
            break;
          }
        }
        if (allWizardsClosed) {
          addDeviceToList();
        }
      }
    }

  }

  /**
   * Addresses are compared ignoring case, so "AA:BB" and "aa:bb" count as the same device.
   */
  private boolean isSameDevice(Device other) {
    return other.getInfo().getAddress().equalsIgnoreCase(device.getInfo().getAddress());
  }

  @Override
  public void onEvent(ProbeException exception, String msg) {

  }

  @Override
  public void onConnectionStateChanged(String cookie, ConnectionState state) {
    // Only events for this device's address are handled, compared case-sensitively. On failure or
    // loss the device is disconnected and both listeners are unregistered; other states are
    // ignored.
    if (cookie.equals(device.getInfo().getAddress())) {
      if (state == ConnectionState.CONNECTION_FAILED || state == ConnectionState.CONNECTION_LOST) {
        CarrierManager.getInstance().disconnectDevice(cookie);
        CarrierManager.getInstance().removeEventListener(this);
        CarrierManager.getInstance().removeManagerListener(this);
      }
    }
  }

  @Override
  public void onDataReceived(String cookie, LowLevelCode data) {
  }

  /**
   * Acts only while a carrier system exists and the device has no probes yet, so the first
   * effective call adds the device and later calls change nothing. A group with the same address,
   * ignoring case, blocks the add and is logged.
   */
  public final synchronized void addDeviceToList() {
    Vehicle config = CarrierManager.getInstance().getCarrierSystem();
    if (config != null && device.getProbes().isEmpty()) {
      if (!StreamSupport.stream(config.getGroups())
              .filter(other -> isSameDevice(other))
              .findFirst()
              .isPresent()) {
        // Probes are attached before the device joins the groups and saveCarrierSystem runs, so
        // the save includes them.
        device.getProbes().addAll(probeConfigs);
        config.getGroups().add(device);
        CarrierManager.getInstance().saveCarrierSystem();
        CarrierManager.getInstance().onConnectionStateChanged(device.getInfo().getAddress(),
                ConnectionState.CONNECTED);
      }
      else {
        Logger2.error("Device already added. Skipping");
      }
    }
  }

  public final void sendProbes() {

    Logger2.debug("Add Sending Probes, remove init Probes");
    // compareAndSet lets only the first caller proceed; later calls do nothing until reset().
    if (sendProbesStarted.compareAndSet(false, true)) {

      CarrierManager.getInstance().removeEventListener(this);


      // Probes still numbered -1 were never matched to a data point and are removed; an explicit
      // iterator allows removing while looping.
      Iterator<Probe2> myIterator = this.probeConfigs.iterator();
      while (myIterator.hasNext()) {
        if (myIterator.next().getNumber() == -1) {
          myIterator.remove();
        }
      }

      assignSensorConfigs();
    }
  }

  public final void assignSensorConfigs() {
    // Recomputed on each call: true as soon as one probe's type differs from the first probe's,
    // e.g. GPS, GPS, COMPASS gives true.
    multipleSensorTypes = false;

    SensorType type = null;
    for (Probe2 p : this.probeConfigs) {
      if (type == null) {
        type = p.getSensorType();
      } else {
        if (p.getSensorType() != type) {
          multipleSensorTypes = true;
          break;
        }
      }
    }

    // GPS, compass and other probes are configured without a wizard from the first stored config
    // of their type; if none is stored the probe keeps its config and the device is added anyway.
    for (Probe2 p : this.probeConfigs) {
      if (p.getSensorType() == SensorType.GPS || p.getSensorType() == SensorType.COMPASS ||
              p.getSensorType() == SensorType.OTHER) {
        if (p.getSensorType() == SensorType.GPS) {
          List<SensorConfig> configs =
                  SensorsHelper.INSTANCE.findConfigsByType(SensorType.GPS);
          if (configs.size() > 0) {
            p.setSensorConfig(configs.get(0));
            addDeviceToList();
          } else {
            Logger2.error("Error no gps sensorconfig in database");
            addDeviceToList();
          }
        } else if (p.getSensorType() == SensorType.COMPASS) {
          List<SensorConfig> configs =
                  SensorsHelper.INSTANCE.findConfigsByType(SensorType.COMPASS);
          if (configs.size() > 0) {
            p.setSensorConfig(configs.get(0));
            addDeviceToList();
          } else {
            Logger2.error("Error no compass sensorconfig in database");
            addDeviceToList();
          }
        } else if (p.getSensorType() == SensorType.OTHER) {
          List<SensorConfig> configs =
                  SensorsHelper.INSTANCE.findConfigsByType(SensorType.OTHER);
          if (configs.size() > 0) {
            p.setSensorConfig(configs.get(0));
            addDeviceToList();
          } else {
            Logger2.error("Error no other sensorconfig in database");
            addDeviceToList();
          }
        }

      } else {
        // Any other type gets a wizard. With a single type only the first such probe gets one,
        // shown at once unless a wizard is already showing, and the loop stops. With several types
        // every such probe's wizard is pushed but not shown here; showWizardStep pops and shows
        // them one at a time.
        WizardSetSensorFragment currentWizardFragment =
                WizardSetSensorFragment.newInstance(p.getSensorType(), p);
        currentWizardFragment.setCallback(this);
        currentWizardFragment.setProbesInactive(!probesActive);
        wizardStack.push(currentWizardFragment);
        if (!multipleSensorTypes) {
          if (wizardShowing.compareAndSet(false, true)) {
            showWizardStep();
          }
        }
        if (!multipleSensorTypes) {
          break;
        }
      }
    }
  }

  public final void showWizardStep() {
    // Shows at most one wizard per call, the most recently pushed. If the activity is finishing
    // the wizard stays on the stack.
    if (wizardStack.size() > 0) {
      if (listener != null && !listener.isFinishing()) {
        WizardSetSensorFragment nextFragment = wizardStack.pop();
        nextFragment.show(listener.getSupportFragmentManager(), "WizardSetSensorFragment");
        // Closing the wizard only clears wizardShowing; the next stacked wizard is not shown by
        // this listener.
        nextFragment.setDismissListener(dialogFragment -> onWizardClosed(dialogFragment));
      }
    }
  }

  private void onWizardClosed(BaseDialogFragment closedFragment) {
    wizardShowing.set(false);
  }

  /**
   * Clears both flags so sendProbes and a wizard can run again, and registers the event listener,
   * connection and manager listener. Counters, the probe list and the wizard stack are left as
   * they are.
   */
  public void reset() {
    sendProbesStarted.set(false);
    wizardShowing.set(false);
    CarrierManager.getInstance().addEventListener(this);
    CarrierManager.getInstance().registerConnection(connection);
    CarrierManager.getInstance().addManagerListener(this);
  }

  @Override
  public void onInfo(String info, String message) {

  }

  @Override
  public void onResult(DataPoint point) {

    // Only points whose device address equals this device's, case-sensitively, are handled.
    if (point != null) {
      if (device.getInfo().getAddress().equals(point.getDeviceAddress())) {
        // A TrackPoint makes the first probe number 1, connected and sending, with zero offsets
        // and a new GPS config, then setup continues at once. probeConfigs must not be empty here.
        if (point instanceof TrackPoint) {
          // Send GPS Probe
          Probe2 probeConfig = this.probeConfigs.get(0);
          probeConfig.setNumber(1);
          probeConfig.setConnected(true);
          probeConfig.setSending(true);
          probeConfig.setHorizontalOffset(0);
          probeConfig.setVerticalOffset(0);

          SensorConfig config = new SensorConfig();

          // The config gets a display name only while a current activity exists and is not
          // finishing; otherwise its name stays unset.
          Activity activity = PrinotroApp.getInstance().getCurrentActivity();
          if (activity != null && !activity.isFinishing()) {
            config.setName(SensorType.GPS.getDisplayName(activity));
          }
          config.setSensorType(SensorType.GPS);
          probeConfig.setPlacement(Placement.forSensorType(config.getSensorType()));
          probeConfig.setSensorConfig(config);

          sendProbes();
        } else if (point instanceof Marker) {
          // Send Compass Probe
          Probe2 probeConfig = this.probeConfigs.get(0);
          // Same steps as for a TrackPoint, with a compass config.
          probeConfig.setNumber(1);
          probeConfig.setConnected(true);
          probeConfig.setSending(true);
          probeConfig.setHorizontalOffset(0);
          probeConfig.setVerticalOffset(0);

          SensorConfig config = new SensorConfig();

          Activity activity = PrinotroApp.getInstance().getCurrentActivity();
          if (activity != null && !activity.isFinishing()) {
            config.setName(SensorType.COMPASS.getDisplayName(activity));
          }
          config.setSensorType(SensorType.COMPASS);
          probeConfig.setPlacement(Placement.forSensorType(config.getSensorType()));
          probeConfig.setSensorConfig(config);

          sendProbes();
        } else if (point instanceof EnumValueHolder) {
          // Send other probe


          Probe2 probeConfig = this.probeConfigs.get(0);
          // Same steps again, with a config of type OTHER.
          probeConfig.setNumber(1);
          probeConfig.setConnected(true);
          probeConfig.setSending(true);
          probeConfig.setHorizontalOffset(0);
          probeConfig.setVerticalOffset(0);

          SensorConfig config = new SensorConfig();

          Activity activity = PrinotroApp.getInstance().getCurrentActivity();
          if (activity != null && !activity.isFinishing()) {
            config.setName(SensorType.OTHER.getDisplayName(activity));
          }
          config.setSensorType(SensorType.OTHER);
          probeConfig.setPlacement(Placement.forSensorType(config.getSensorType()));
          probeConfig.setSensorConfig(config);

          sendProbes();
        } else if (point instanceof MatchRecord) {

          // Probe numbers are 1-based, so number n configures probeConfigs[n-1]. E.g. numbers 1,
          // 2, 3, 1: the first three configure probes 0 to 2 and raise the count to 3, and the
          // second 1 calls sendProbes. A first number of 0 equals the initial lastProbeIndex and
          // ends discovery at once.
          if (lastProbeIndex != ((MatchRecord) point).getProbeNumber()) {
            if (sentProbeCount == 0) {
              lastProbeIndex = ((MatchRecord) point).getProbeNumber();
            }

            Probe2 probeConfig = this.probeConfigs.get(((MatchRecord) point).getProbeNumber() - 1);
            probeConfig.setNumber(((MatchRecord) point).getProbeNumber() );
            probeConfig.setConnected(true);
            probeConfig.setSending(sendingFlag);

            SensorConfig config = new SensorConfig();


            // Each record gets a new METAL_DETECTOR config, and its placement follows that type.
            config.setSensorType(SensorType.METAL_DETECTOR);
            probeConfig.setPlacement(Placement.forSensorType(config.getSensorType()));
            probeConfig.setSensorConfig(config);


            sentProbeCount++;

          } else {
            sendProbes();
          }
        } else if (point instanceof LinkNode || point instanceof PowerOfTenUnit) {

          // LinkNode and PowerOfTenUnit points are taken until two LinkNode points have been
          // counted; the next such point ends discovery. E.g. LinkNode, PowerOfTenUnit,
          // PowerOfTenUnit, LinkNode, PowerOfTenUnit: the two middle points configure probes 1 and
          // 2, and the last calls sendProbes.
          if (sentProbeCount < 2) {
            if (point instanceof LinkNode) {
              sentProbeCount++;

              probesActive = ((LinkNode) point).getMode() == LinkMode.ACTIVE;
              // Logs how many PowerOfTenUnit points came since the previous LinkNode and starts
              // that count again.
              if (sendingProbeCount != 0) {
                Logger2.info("%s Probes are sending",
                        sendingProbeCount);
                sendingProbeCount = 0;
              }

            } else {
              sendingProbeCount++;
              // The count doubles as the index, so probeConfigs[0] is never set on this path; a
              // count at or past the list size is only logged.
              if (this.probeConfigs.size() <= sendingProbeCount) {
                Logger2.warn("Size of Probes lower then sending probes");
              } else {
                Probe2 sendingProbeConfig =
                        this.probeConfigs.get(sendingProbeCount);
                sendingProbeConfig.setNumber(sendingProbeCount);
                sendingProbeConfig.setConnected(true);
                sendingProbeConfig.setSending(sendingFlag);

                SensorConfig sendingConfig = new SensorConfig();

                sendingConfig.setSensorType(SensorType.MAGNETOMETER);
                // Placement comes from the probe's existing sensor type, while the new config is
                // of type MAGNETOMETER.
                sendingProbeConfig.setPlacement(
                        Placement.forSensorType(
                                sendingProbeConfig.getSensorType()));
                sendingProbeConfig.setSensorConfig(sendingConfig);
              }
            }
          } else {
            sendProbes();
          }

        } else {
          // Any other point type ends discovery.
          sendProbes();
        }


      }
    }

  }

  @Override
  public void onWarning(String cookie, String msg) {

  }
}
