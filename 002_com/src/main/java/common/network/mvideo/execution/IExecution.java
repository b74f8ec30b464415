/*
 * Contract for a request run that can be started or ended with a failure.
 */
package common.network.mvideo.execution;

public interface IExecution {
    void execute();

    void fail(Exception e);
}
