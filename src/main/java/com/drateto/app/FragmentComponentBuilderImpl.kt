/*
 * Builds a FragmentComponentImpl from stored parent components once a fragment is supplied, and
 * answers class lookups from a package proto by ClassId. Both roles share four untyped slots that
 * each method casts back to whatever its constructor stored.
 */
package com.drateto.app

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.internal.Preconditions
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolverImpl
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt

/**
 * One class serves two roles. Which fields are meaningful depends on the constructor used: the
 * component graph for build(), or the name table, version and class source for findClassData.
 */
class FragmentComponentBuilderImpl : FragmentComponentBuilder, ClassDataFinder {
  val first: Any?
  val second: Any?
  val third: Any?
  var fourth: Any? = null

  constructor(flag: Boolean, value: Double?) : this(flag, value, false, null)

  /**
   * associateBy keeps the last class when two share a ClassId and returns a LinkedHashMap, the
   * type findClassData casts fourth to.
   */
  constructor(proto: ProtoBuf.PackageFragment, nameTable: NameResolverImpl, version: BuiltInsBinaryVersion, classSource: (ClassId) -> SourceElement) {
    first = nameTable
    second = version
    third = classSource
    // 以 ClassId 为键索引包内的类
    fourth = proto.class_List.associateBy { NameResolverUtilKt.getClassId(nameTable, it.fqName) }
  }

  /**
   * third is true only when both flags are. For example, the two-argument constructor with (true,
   * 1.0) leaves third false and fourth null.
   */
  constructor(flag: Boolean, value: Double?, otherFlag: Boolean, extra: Double?) {
    first = flag
    second = value
    third = flag && otherFlag
    fourth = extra
  }

  constructor(appComponent: AppComponentImpl, retainedComponent: ActivityRetainedComponentImpl, activityComponent: ActivityComponentImpl) {
    first = appComponent
    second = retainedComponent
    third = activityComponent
  }

  /**
   * Must run before build(), which rejects a null fourth. It returns this so calls can be chained.
   */
  override fun fragment(fragment: Fragment): FragmentComponentBuilder {
    Preconditions.checkNotNull(fragment)
    this.fourth = fragment
    return this
  }

  /**
   * The fragment is only checked for presence. The new component receives just the three parent
   * components, and each call yields a new FragmentComponentImpl.
   */
  override fun build(): FragmentComponent {
    checkNotNull(fourth as Fragment?) { "${Fragment::class.java.canonicalName} must be set" }
    val activityComponent = third as ActivityComponentImpl
    val appComponent = first as AppComponentImpl
    val retainedComponent = second as ActivityRetainedComponentImpl
    return FragmentComponentImpl(appComponent, retainedComponent, activityComponent)
  }

  override fun findClassData(classId: ClassId): ClassData? {
    // A ClassId absent from the map yields null without consulting the class source.
    val classProto = (fourth as LinkedHashMap<*, *>)[classId] as ProtoBuf.Class? ?: return null
    @Suppress("UNCHECKED_CAST")
    val source = (third as (ClassId) -> SourceElement).invoke(classId)
    return ClassData(first as NameResolver, classProto, second as BinaryVersion, source)
  }
}
