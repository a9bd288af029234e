/*
 * Holds the current PaymentStep; subclasses define setTask, and release cancels any held step,
 * then drops it.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

public abstract class PaymentSession {
     protected PaymentStep task;

    public PaymentStep getTask() {
        return task;
    }

    public abstract void setTask(PaymentStep task);
    public  void release(){
        if(task!=null){
            task.cancel();
        }
        task=null;
    }
}
