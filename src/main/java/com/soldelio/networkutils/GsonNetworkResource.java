/*
 * Backs a network resource with a JSON file whose path start() supplies. loadFromDb reads that
 * file on the FILE thread when asked to refresh, or when the caller's data differs by reference
 * from the cached data field; otherwise it hands the given data back at once. saveCallResult
 * writes network results to the file only when the subclass's isDataChanged reports a difference.
 * getModelClass finds the model class Gson needs from the subclass's generic declaration.
 */
package com.soldelio.networkutils;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldelio.retrofitutils.NetworkBoundResource;
import com.soldelio.thread.IMEThread;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A generic class that can provide a resource backed by both a Gson file and the network.
 */
public abstract class GsonNetworkResource<ModelType> extends NetworkBoundResource<ModelType, ModelType> {
    /**
     * Holds the last model assigned by a refreshing loadFromDb; saveCallResult reads it but never
     * assigns it.
     */
    protected ModelType data;

    /**
     * Set to false here and final, so loadFromDb's test reduces to refresh or a reference mismatch
     * with data.
     */
    protected final boolean alwaysLoad;

    public GsonNetworkResource() {
        alwaysLoad = false;
    }

    /**
     * 函数名称: saveCallResult
     * 实现说明: 默认返回network的数据
     * @param data 返回网络数据
     * @return ModelType
     * @see NetworkBoundResource#saveCallResult(Object)
     */
    @Override
    protected final ModelType saveCallResult(@NonNull ModelType data) {
        // When nothing changed, the file is left alone and the cached instance this.data is
        // returned in place of the new one.
        if (isDataChanged(this.data, data)) {
            GsonUtils.saveToFile(start(), data);
            return data;
        }
        return this.data;
    }

    @Override
    @NonNull
    protected final LiveData<ModelType> loadFromDb(final boolean refresh, @Nullable ModelType data) {
        final MutableLiveData<ModelType> liveData = new MutableLiveData<>();

        // Example: with refresh false and data the very same object as this.data, the file is
        // skipped and the value is set straight away. A different object, even an equal one,
        // triggers a file read.
        if (refresh || (!alwaysLoad && data != this.data)) {
            IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                @Override
                public void run() {
                    Object object = null;

                    Class<?> clazz = getModelClass();

                    if (clazz != null) {
                        object = GsonUtils.loadFromFile(start(), clazz);
                    }

                    //如果是刷新的直接赋值
                    if (refresh) {
                        // Only a refresh updates the cache. The null from a missing or unreadable
                        // file is stored and posted as well.
                        GsonNetworkResource.this.data = (ModelType) object;
                    }
                    liveData.postValue((ModelType) object);

                }
            }, "GsonNetworkResource:loadFromDb");

        } else {
            // 直接取值
            liveData.setValue(data);
        }

        return liveData;
    }

    /**
     * 函数名称: getModelClass
     * 实现说明: 获取数据模型类
     * @return Class<?>
     */
    public final Class<?> getModelClass() {
        // Walks up from the runtime class until the generic superclass's raw type is
        // GsonNetworkResource, then takes its first type argument. For class Foo extends
        // GsonNetworkResource<Config>, this returns Config.class at the first step. If that
        // argument is a type variable or a parameterized type, the Class cast throws and null is
        // returned, and loadFromDb then posts null.
        Class<?> clazz = null;
        try {
            Class<?> subClass = getClass();

            Type genType = subClass.getGenericSuperclass();
            for (;subClass != null;) {
                Class<?> realSuperClass = null;
                if (genType instanceof Class) {
                    realSuperClass = (Class<?>) genType;
                } else if (genType instanceof ParameterizedType) {
                    ParameterizedType pType = (ParameterizedType) genType;
                    Type rawType = pType.getRawType();
                    if (!(rawType instanceof Class)) {
                        throw new IllegalArgumentException();
                    }
                    realSuperClass = (Class<?>)rawType;
                }
                if (realSuperClass == GsonNetworkResource.class) {
                    // 已到达GsonNetworkResource
                    break;
                }

                subClass = subClass.getSuperclass();
                genType = subClass.getGenericSuperclass();
            }

            ParameterizedType pType = (ParameterizedType)genType;
            clazz = (Class) pType.getActualTypeArguments()[0];
        } catch (Throwable e) {
            // the model class cannot be determined; null is returned
        }
        return clazz;
    }

    /**
     * 函数名称: start
     * 实现说明: 获取文件名称
     * @return 返回文件名称
     */
    protected abstract String start();

    /**
     * 函数名称: isDataChanged
     * 实现说明: 比较数据是否发生变化
     * @return true: 变化 false: 未发生变化
     */
    protected abstract boolean isDataChanged(@Nullable ModelType oldData, @Nullable ModelType newData);

}
