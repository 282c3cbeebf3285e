/*
 * Reads project info from a project file through a core data transfer service, which each
 * repository instance builds once with its working directory set. Results come either as a Flow of
 * request-state and info pairs or through a callback. The callback variant collects that flow in a
 * new IO scope and hands over the info on success. On error it passes null, logs the message and
 * reports it as an IOException.
 */
package de.prinotro.eva4mobile.connection.vevacore

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.vevacoreinterface.ICoreDataTransferService
import de.prinotro.vevacoreinterface.model.CoreE4X1ProjectInfo
import de.prinotro.vevacorelib.ServiceFactory
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import unnamed.LogCategory
import unnamed.Logger2
import unnamed.AppStorage2

class CoreDataTransferRepository {

    private val service: ICoreDataTransferService =
        ServiceFactory.createCoreDataTransferService().apply {
            setBaseWorkingDirectory(AppStorage2.getVevaCoreWorkingDirPath())
        }


    /**
     * Emits Loading with null, then Success with the service result; any exception turns into an
     * Error pair carrying the message, or an empty string if there is none.
     */
    fun readE4X1ProjectInfo(projectFile: File): Flow<Pair<CoreRequestState, CoreE4X1ProjectInfo?>> =
        flow<Pair<CoreRequestState, CoreE4X1ProjectInfo?>> {
            emit(Pair(CoreRequestState.Loading(), null))
            emit(Pair(CoreRequestState.Success, service.readE4X1ProjectInfo(projectFile.absolutePath)))
        }.catch { error ->
            emit(Pair(CoreRequestState.Error(error.message ?: ""), null))
        }.flowOn(Dispatchers.IO)

    fun readE4X1ProjectInfo(projectFile: File, callback: (CoreE4X1ProjectInfo?) -> Unit) {
        // The callback is invoked on an IO dispatcher thread, not on the caller's thread.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            readE4X1ProjectInfo(projectFile).collect { result ->
                when (result.first) {
                    CoreRequestState.Success -> callback(result.second)
                    is CoreRequestState.Loading -> {}
                    is CoreRequestState.Error -> {
                        val errorResponse = result.first as CoreRequestState.Error
                        // The caller receives null first, before logging and reporting run.
                        callback(null)
                        val error = "Error: could not readE4X1ProjectInfo via core library - ${errorResponse.msg}"
                        Logger2.tag("CoreTransfer-" + LogCategory.SYSTEM.getLabel()).error(error)
                        PrinotroApp.instance.reportException(IOException(error))
                    }
                }
            }
        }
    }

}
