// Stand-in for kosalgeek GenAsyncTask AsyncResponse: receives the server's answer body.
package com.kosalgeek.genasync12;

public interface AsyncResponse {

    void processFinish(String output);
}
