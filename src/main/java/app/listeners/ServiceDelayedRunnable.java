/*
 * When run, schedules SMService.refreshTask on the service's handler to run once after 10000 ms,
 * ten seconds.
 */
package app.listeners;

import com.welmero.software.successmate.SMService;

public class ServiceDelayedRunnable implements Runnable {
	public final SMService service;
	
	public ServiceDelayedRunnable(SMService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.handler.postDelayed(SMService.refreshTask, 10000);
	}
}
