/*
 * Wraps a Net built from input and output file names; run registers itself as the listener, then
 * starts the Net on a separate thread, ignoring its progress events.
 */
package org.zallero.services.service4;

public class ServiceInfo implements Runnable,  ServiceInfoListener{
    public ServiceInfo(String inFN, String outFN){
        this.curNet = new Net(inFN,outFN);
    }

    void createGUI(){

    }
    @Override
    public void run() {
        // Registered before the thread starts so that the Net's first progress events already
        // reach this listener.
        this.curNet.setListener(this);
        this.executeService = new Thread(this.curNet);
        this.executeService.start();

        System.out.println("Start");
    }

    @Override
    public void serviceInfoAvailable(ServiceInfoEvents e) {
    }
    private Net curNet=null;
    private Thread executeService=null;
}
