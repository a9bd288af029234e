/*
 * Marker interface that extends IInterface and adds no members.
 */
package ms.bd.device;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {}
