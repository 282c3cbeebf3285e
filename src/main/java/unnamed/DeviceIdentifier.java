/*
 * Builds a 16-byte identifier record from a type code, flags, a random one-byte nonce and twelve
 * bytes of a device ID string.
 */
package unnamed;

import java.util.Random;

/**
 * This class represents a Device Identifier
 *
 */
public class DeviceIdentifier
{

  public final byte deviceId[] = new byte[12];

  public final byte typeCode;

  public final byte flags;

  public final byte nonce;

  public DeviceIdentifier(byte typeCode, String deviceId, byte flags)
  {
    this.typeCode = typeCode;
    this.flags = flags;
    byte[] nonceArray = new byte[1];
    new Random().nextBytes(nonceArray);
    this.nonce = nonceArray[0];

    if (deviceId == null || deviceId.trim().isEmpty())
    {
      Logger2.error("Error Invalid Device ID");
      return;
    }
    byte[] devIdBytes = deviceId.getBytes();
    // Copies the string's last 12 bytes in reverse, so "ABCDEFGHIJKLMN" yields N, M, ... C;
    // shorter or blank input is only logged and leaves the array zero-filled.
    if (devIdBytes.length >= 12)
      for (int i = 0; i < 12; i++)
        this.deviceId[i] = devIdBytes[devIdBytes.length - 1 - i];
    else
      Logger2.error("Error Invalid Device ID");
  }

  public byte[] toBytes()
  {
    // Nonce goes at 1, the ID at 2 to 13, type at 14 and flags at 15.
    byte[] bytes = new byte[2 + 12 + 2]; //bytes[0] : 'V' (0x56)
    bytes[0] = 'V';
    bytes[1] = nonce;
    System.arraycopy(deviceId, 0, bytes, 2, 12);
    bytes[14] = typeCode;
    bytes[15] = flags;
    return bytes;
  }

  public byte getNonce()
  {
    return nonce;
  }
}
