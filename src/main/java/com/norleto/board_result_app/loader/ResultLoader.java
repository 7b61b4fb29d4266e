/*
 * Lists the files in a directory on an AsyncTask worker and turns their names into StudentInfo
 * records. The result list goes to every listener from ListenerView in onPostExecute, which runs
 * on the main thread.
 */
package com.norleto.board_result_app.loader;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norleto.board_result_app.controller.screen.ListenerView;
import com.norleto.board_result_app.loader.model.StudentInfo;

public class ResultLoader extends ListenerView<ResultLoader.ResultListener> {

    public void startLoading(String path) {
        // Each call builds a new task, because an AsyncTask instance can be executed only once.
        new ResultTask(path).execute();
    }

    public interface ResultListener {
        void onResultsLoaded(List<StudentInfo> results);
    }

    private class ResultTask extends AsyncTask<Void, Void, List<StudentInfo>> {

        private final String path;

        public ResultTask(String path) {
            this.path = path;
        }

        @Override
        protected List<StudentInfo> doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<StudentInfo> result) {
            deliverResults(result);
        }

        protected void deliverResults(List<StudentInfo> result) {
            super.onPostExecute(result);
            for (ResultListener l : getListeners()) {
                l.onResultsLoaded(result);
            }
        }

        protected List<StudentInfo> loadInBackground(Void... params) {
            return queryFiles(path);
        }
    }

    /**
     * Returns an empty list when the directory does not exist, or when listFiles gives null or no
     * entries. The order of records follows listFiles, which is unspecified.
     */
    private List<StudentInfo> queryFiles(String path) {
        File directory = new File(path);
        List<StudentInfo> results = new ArrayList<>();
        if (!directory.exists()) {
            return results;
        }
        File[] files = directory.listFiles();
        Map<String, Boolean> count = new HashMap<>();
        if (files != null && files.length != 0) {
            for (File f : files) {
                // Everything before the last underscore is kept: "123456_2019_abc_1.png" gives
                // "123456_2019_abc". A name with no underscore gives "", which is skipped below.
                final String infoWithName = f.getName().substring(0, Math.max(0, f.getName().lastIndexOf("_")));
                // The prefix must split into exactly three parts. For example,
                // "123_2019_a_b_1.png" gives "123_2019_a_b", which has four parts and is skipped.
                if (infoWithName.split("_").length != 3) {
                    // name isn't available!
                    continue;
                }
                String name = infoWithName.split("_")[2];
                // The map works as a seen-set on the full prefix, so "123456_2019_abc_1.png" and
                // "123456_2019_abc_2.png" yield a single record.
                if (count.get(infoWithName) != null) {
                    continue;
                }
                count.put(infoWithName, true);
                StudentInfo record = new StudentInfo();
                record.setName(name);
                record.setYear(infoWithName.split("_")[1]);
                // Part 0 becomes the roll, part 1 the year and part 2 the name.
                record.setRoll(infoWithName.split("_")[0]);
                results.add(record);
            }
        }
        return results;
    }
}
