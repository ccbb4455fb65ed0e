/*
 * Base for business behaviors. The constructor creates one provider of the given class through
 * ProviderFactory, with no owner tag, and subclasses reach it through getProvider. Clause collects
 * what a request needs: a method, conditions that steer how BaseProvider builds the body, ordered
 * key-value parameters and named files. Its setters return the clause so calls can chain, e.g. new
 * Clause().method(PULL).addClause("a", "1").
 */
package com.view.dazhu.dazhu.modle;

import com.view.dazhu.dazhu.logger.Logger;
import com.view.dazhu.dazhu.presenter.BaseProvider;
import com.view.dazhu.dazhu.presenter.ProviderFactory;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 业务基类，持有一个 Provider
 */
public class BaseBehavior {

    protected String TAG = getClass().getSimpleName();
    private BaseProvider provider;

    public BaseBehavior(Class<? extends BaseProvider> providerClass) {
        provider = ProviderFactory.create(providerClass);
    }

    public static void init() {
        Logger.i("BaseBehavior", "init");
    }

    public BaseProvider getProvider() {
        return provider;
    }

    /**
     * 请求条件：方法、参数、文件
     */
    public static class Clause {

        /**
         * Any value other than GET makes BaseProvider send a POST.
         */
        public enum Method {GET, PULL}

        private Method method = Method.GET;
        private HashMap<String, String> conditions = new HashMap<>();
        /**
         * LinkedHashMap keeps insertion order, so parameters go out in the order they were added.
         */
        private LinkedHashMap<String, String> clauses = new LinkedHashMap<>();
        private HashMap<String, File> files = new HashMap<>();

        public Clause method(Method method) {
            this.method = method;
            return this;
        }

        public Clause addCondition(String key, String value) {
            conditions.put(key, value);
            return this;
        }

        public Clause addClause(String key, String value) {
            clauses.put(key, value);
            return this;
        }

        public Clause files(HashMap<String, File> files) {
            // Replaces the map rather than merging. The caller's map is held by reference, so
            // later changes to it show up here.
            this.files = files;
            return this;
        }

        public Method getMethod() {
            return method;
        }

        public String getCondition(String key) {
            return conditions.get(key);
        }

        public HashMap<String, String> getClauses() {
            return clauses;
        }

        public HashMap<String, File> getFiles() {
            return files;
        }
    }
}
