// Stand-in for the DU ad SDK (com.duapps.ad, a vendor SDK no registry serves):
// com.duapps.ad.input.DuInputResponseListener.
package com.duapps.ad.input;

import java.util.List;

public interface DuInputResponseListener {
    void onResponse(List<DuInputData> list);
}
