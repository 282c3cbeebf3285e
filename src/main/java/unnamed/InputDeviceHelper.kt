/*
 * Reports whether an input device is external. On Android Q and later it reads the public
 * property. On older versions it calls the hidden isExternal method through reflection, and if the
 * lookup or call fails it logs the failure and answers false.
 */
@file:JvmName("InputDeviceHelper")

package unnamed

import android.os.Build
import android.view.InputDevice
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

fun InputDevice.isExternalDevice(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return isExternal
    } else {
        // InputDevice.isExternal is exposed starting with Android Q.
        // Try to use hidden API to determine whether the device is external
        var isExternal = false
        try {
            // getMethod finds only public methods, and the result is cast to Boolean.
            val isExternalDeviceMethod: Method = InputDevice::class.java.getMethod("isExternal")
            isExternal = isExternalDeviceMethod.invoke(this) as Boolean
        } catch (exception: NoSuchMethodException) {
            // Each of the three reflection failures leaves isExternal false.
            Logger.tag("InputDevice${EventCategory.EVENT.label}").d(exception, "Using hidden method failed")
        } catch (exception: IllegalAccessException) {
            Logger.tag("InputDevice${EventCategory.EVENT.label}").d(exception, "Using hidden method failed")
        } catch (exception: InvocationTargetException) {
            Logger.tag("InputDevice${EventCategory.EVENT.label}").d(exception, "Using hidden method failed")
        }
        return isExternal
    }
}
