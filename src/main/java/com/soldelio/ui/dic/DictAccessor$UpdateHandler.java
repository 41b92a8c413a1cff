/*
 * Handles the reply to the selected-dictionary request, then always starts a second request for
 * the full remote list. On code 0 the accessor's selected map is filled from DictContext; any
 * other code leaves it empty. The second request's callbacks post to the accessor's list handler,
 * which finally notifies the listener.
 */
package com.soldelio.ui.dic;

import android.os.Handler;
import android.os.Message;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DictContext$10;
import com.soldelio.dictionary.DictContext$11;
import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.multilingual.Multilingual;

import java.util.Collections;
import java.util.List;
import java.util.Map;

class DictAccessor$UpdateHandler extends Handler {
    final DictAccessor accessor;

    DictAccessor$UpdateHandler(final DictAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public void handleMessage(Message msg) {

        // 1 get selected list
        // 2 get default dict list
        // 3 create a new dict list according to selected list
        // 4 notify list handler and refresh ui

        accessor.remoteLoaded = true;
        // Because the map is cleared before the switch, a failed reply leaves no selection, and
        // the list handler then marks nothing as recommended.
        accessor.selectedDictMap.clear();// reset every time when updating

        switch (msg.what) {
            case 0:
                accessor.ready = true;
                List list = DictContext.getInstance().selectedDicts;
                for (Object o : list) {
                    DownloadDictModel model = (DownloadDictModel) o;
                    SLog.d("TAG", "md5 >> " + model.md5);
                    // Models are keyed by name, the same key the list handler uses to match remote
                    // models.
                    accessor.selectedDictMap.put(model.getName(), model);
                }
                break;
            default:
        }

        final DictContext dictContext = DictContext.getInstance();
        final Handler handler = accessor.listHandler;
        final String path = dictContext.appContext.getText(2131296656).toString();
        final String query = path + "?" + new BasicInfo(dictContext.appContext).getQueryString();
        final String url = GlobalConfiguration.getServerUrl() + query;
        // The language records are wrapped read-only before they are handed to the response
        // callbacks.
        final Map languageMap = Collections.unmodifiableMap(Multilingual.getInstance().getAllRecords());
        SLog.d(DictContext.TAG, "request url: " + url);
        // The time the request is sent goes to the success callback only.
        final Long requestTime = System.currentTimeMillis();
        final XmlRequest request = new XmlRequest(url,
                new DictContext$10(dictContext, requestTime, path, languageMap, handler),
                new DictContext$11(dictContext, path, languageMap, handler));
        request.priority = Request.Priority.HIGH;
        request.tag = DictContext.TAG;
        Volley.getRequestQueue(dictContext.appContext).add(request);
    }
}
