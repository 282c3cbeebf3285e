/*
 * Exposes four fixed UUIDs through static fields and matching getters on a shared INSTANCE; each
 * is parsed once from a literal string when the class is initialized.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.UUID;

/**
 * The getters return the same static values as the fields, so reading either way gives identical
 * objects.
 */
public final class GattUuids {
    public static final GattUuids INSTANCE = new GattUuids();
    public static final UUID SERVICE_UUID;
    public static final UUID NOTIFY_CHARACTERISTIC_UUID;
    public static final UUID WRITE_CHARACTERISTIC_UUID;
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID;

    public final UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public final UUID getNotifyCharacteristicUuid() {
        return NOTIFY_CHARACTERISTIC_UUID;
    }

    public final UUID getWriteCharacteristicUuid() {
        return WRITE_CHARACTERISTIC_UUID;
    }

    public final UUID getClientConfigDescriptorUuid() {
        return CLIENT_CONFIG_DESCRIPTOR_UUID;
    }

    static {
        // UUID.fromString throws IllegalArgumentException on malformed text, which would fail
        // class initialization; the Kotlin checks assert that each parsed value is non-null before
        // assignment.
        UUID uuid = UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c");
        Intrinsics.checkNotNullExpressionValue(uuid, "fromString(\"569a1101-b87f-490c-92cb-11ba5ea5167c\")");
        SERVICE_UUID = uuid;
        uuid = UUID.fromString("569a2000-b87f-490c-92cb-11ba5ea5167c");
        Intrinsics.checkNotNullExpressionValue(uuid, "fromString(\"569a2000-b87f-490c-92cb-11ba5ea5167c\")");
        NOTIFY_CHARACTERISTIC_UUID = uuid;
        uuid = UUID.fromString("569a2001-b87f-490c-92cb-11ba5ea5167c");
        Intrinsics.checkNotNullExpressionValue(uuid, "fromString(\"569a2001-b87f-490c-92cb-11ba5ea5167c\")");
        WRITE_CHARACTERISTIC_UUID = uuid;
        uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        Intrinsics.checkNotNullExpressionValue(uuid, "fromString(\"00002902-0000-1000-8000-00805f9b34fb\")");
        CLIENT_CONFIG_DESCRIPTOR_UUID = uuid;
    }

}
