/*
 * Keeps one lazily created instance that, as soon as it is built, subscribes to a LiveData of
 * speed-test config resources from NetWorkConfigStorage and republishes each non-null payload as
 * two LiveData values: the NetWorkTestModel itself and an open flag derived from its integer open
 * field. The subscription passes this object, an AppLifetime, as the lifecycle owner, so delivery
 * follows that lifetime's state. Callers observe getOpen() and getModelMutableLiveData() rather
 * than the storage resource.
 */
package com.soldelio.networkutils.speed.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.networkutils.speed.NetWorkConfigStorage;
import com.soldelio.retrofitutils.Resource;

public class NetWorkConfigModel extends AppLifetime {
    private final static String TAG = "NetWork_Config_Model";

    private static NetWorkConfigModel configModel;
    private MutableLiveData<Boolean> open = new MutableLiveData<>();
    private MutableLiveData<NetWorkTestModel> modelMutableLiveData = new MutableLiveData<>();

    /**
     * Resources that are null or carry null data are only logged or dropped, leaving the last
     * published values in place; otherwise the model is set before the flag, so an observer of
     * open that reads the model LiveData sees the matching payload.
     */
    private Observer<Resource<NetWorkTestModel>> modelObserver = new Observer<Resource<NetWorkTestModel>>() {
        @Override
        public void onChanged(@Nullable Resource<NetWorkTestModel> netWorkTestModelResource) {
            if (netWorkTestModelResource != null) {
                SLog.debug(TAG, "getNetWorkConfig data " + netWorkTestModelResource.data);
                if (netWorkTestModelResource.data != null) {
                    setModelMutableLiveData(netWorkTestModelResource.data);
                    setOpen(netWorkTestModelResource.data.getOpen());
                }
            }
        }
    };

    public NetWorkConfigModel() {
        // Subscribes at construction, so the first getConfigModel() call already starts loading
        // the config.
        getNetWorkConfigWithObserver();
    }

    /**
     * Created on first call; the lock and second null check stop two threads that both saw null
     * from each building an instance and subscribing twice.
     */
    public static NetWorkConfigModel getConfigModel() {
        if (configModel == null) {
            synchronized (NetWorkConfigModel.class) {
                if (configModel == null) {
                    configModel = new NetWorkConfigModel();
                }
            }
        }
        return configModel;
    }

    /**
     * Each call adds a fresh observation, because getNetWorkConfig builds a new LiveData every
     * time.
     */
    public void getNetWorkConfigWithObserver() {

        if (SLog.isDebug()) {
            SLog.debug(TAG, "get Speed test Config");
        }

        getNetWorkConfig().observe(this, this.modelObserver);
    }

    public LiveData<Resource<NetWorkTestModel>> getNetWorkConfig() {
        // A new GsonResource, an inner class of the storage singleton, is made per call, so each
        // call returns a separate LiveData.
        return NetWorkConfigStorage.getInstance().new GsonResource().asLiveData();
    }

    public MutableLiveData<Boolean> getOpen() {
        return open;
    }

    /**
     * Zero maps to false and any other value, negatives included, maps to true; setValue must run
     * on the main thread under LiveData's rules.
     */
    public void setOpen(int open) {
        if (open == 0) {
            this.open.setValue(false);
        } else {
            this.open.setValue(true);
        }
    }

    public MutableLiveData<NetWorkTestModel> getModelMutableLiveData() {
        return modelMutableLiveData;
    }

    public void setModelMutableLiveData(NetWorkTestModel model) {
        this.modelMutableLiveData.setValue(model);
    }
}
